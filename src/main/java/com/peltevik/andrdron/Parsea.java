package com.peltevik.andrdron;

public class Parsea {
    //Parsea es el motor que analiza las expresiones algebraicas del usuario y las evalúa.
    //Es capaz de interpretar números, las variables x, y, t, r, u, v, a y α, funciones trigonométricas, hiperbólicas, logarítmicas, financieras básicas
    //(hipoteca, interés simple, interés compuesto, valor presente, valor futuro, CAGR, lr) y operadores lógicos
    //(comparaciones mayor que, menor que, igual, AND, OR). También gestiona el uso de paréntesis para jerarquía matemática y realiza
    //el cálculo de la longitud de curva. Este archivo es el "cerebro" matemático del motor.
	double apar, tpar, rpar, xpar, ypar, alfapar;  // valores de los parámetros a, t, r, α y de las variables x e y
	/**
	 * ipl is the one read cursor shared by every recursive call. Each argument call returns just
	 * past its ',' or ')', so arguments are read in written order.
	 */
	int ipl=0;
	String pl="";
	/**
	 * Once nerror is nonzero every later mpars returns 0, until the macro editor's OK sets it
	 * back to 0. 1 marks an unknown character or number; 601 and 602 come from mparsoper.
	 */
	int nerror=0, max ;
    
	// las variables u y v son tambien para curvas parametricas
	static double 	vpar;
	/**
	 * Static, so shared by every Parsea instance, unlike the other parameters.
	 */
	static double 	upar;

	
    public double mpars(boolean op)      // mpars() es la función "cerebro" de tu parser matemático. Su tarea principal es recorrer la ecuación caracter por caracter y entender 
    //qué tipo de información (número, variable, función o operador) está leyendo.
	{ if(nerror>0){return 0;} 
	
	// max: variable global que guarda la longitud total de la fórmula
    max=pl.length();
    double y, p;
    double p1, p2, p3;
	y=0;      // en esta variable es donde se acumula el valor numérico que se construye a partir de la lectura de la cadena.
	p=0;      // acumula el resultado de los términos anteriores a un operador +, -, & o |
    // '*' and '/' only change op2, so they act on y before a '+' or '-' moves y into p. "2-3*4"
    // gives y=-3, then y=-12, then p+y=-10.
    char op2='+'; // operador con el que se aplica el siguiente valor sobre y
    // '-' also sets op1 to '+', since the sign travels in op2 into y. '&' and '|' set op1 so p is
    // folded with the next term as a truth value.
    char op1='+'; // operador con el que se combina p con y
    
    // Until the first '+', '-', '&' or '|', p holds nothing, so that operator copies y into p
    // instead of combining.
    boolean primera=false;  // La variable booleana primera indica si ya se ha inicializado el acumulador p.
    
    // Tokens only start before max-2, so the last two characters of pl are never read; the formula
    // needs that much trailing padding.
    while(ipl<(max-2)) // max es la longitud de la formula en ASCI
    { 
      while(ipl<max && pl.charAt(ipl)==' '){ipl++;}      // elimina el espacio 
      if(ipl<max-1)
      {   
    	  // Longer names are tested before the shorter names or single letters they start with
    	  // (asinh before asin, functions before a, t, e, r). Reordering these branches changes
    	  // what parses.
    	  if(pl.charAt(ipl)>='0' && pl.charAt(ipl)<='9' || pl.charAt(ipl)=='.')    // condicion si el valor leido es numerico   
          { int	dp0=ipl;
  	        while(ipl<max && (pl.charAt(ipl)>='0' && pl.charAt(ipl)<='9' || pl.charAt(ipl)=='.' || pl.charAt(ipl)=='E'))
              {
	          ipl++;
	          }
	          // An 'E' may be followed by one '-', so "1.5E-3" reads as one number.
	          if(pl.charAt(ipl-1)=='E')
	          { if(pl.charAt(ipl)=='-'){ipl++;} 
	          while(ipl<max && (pl.charAt(ipl)>='0' && pl.charAt(ipl)<='9' || pl.charAt(ipl)=='.'))
	          {ipl++;}
	          }
	          // Text Double cannot parse, such as "1..2", is an unknown number: nerror 1.
	          double  dp1  = 0;            // dp0 es la posicion donde empieza el numero y dp1 su valor
	          try
	          {
	        	  dp1  = Double.parseDouble(pl.substring(dp0, ipl));
	          }catch (NumberFormatException nfe) {nerror=1; return 0;};
	          y=mparsoper(dp1,y,op2);
	          while(ipl<max && pl.charAt(ipl)==' '){ipl++;}
	          if(ipl>=max)
	          break; 
	        }
            else if(pl.startsWith("\u03C0",ipl))
            {ipl++; y=mparsoper(Math.PI,y,op2);}
            else if(pl.startsWith("pi",ipl))
            {ipl=ipl+2; y=mparsoper(Math.PI,y,op2);}
            else if(pl.charAt(ipl)=='x' )           // aqui se identifica que la ecuacion depende de x y los siguientes casos de la otra coordenada
		    {ipl++;y=mparsoper(xpar,y,op2);}
            else if(pl.charAt(ipl)=='X')
		    {ipl++;y=mparsoper(xpar,y,op2);}
            else if(pl.charAt(ipl)=='y')
		    {ipl++;y=mparsoper(ypar,y,op2);}
            else if(pl.charAt(ipl)=='Y')
		    {ipl++;y=mparsoper(ypar,y,op2);}
            else if(pl.startsWith("mh(",ipl))
             {ipl=ipl+3;p1=mpars(false); p2=12*mpars(false); p3=mpars(false)/12;
            // mh(principal, years, annual %): mh(100000,30,6) gives 100000*0.005/(1-1.005^-360),
            // about 599.55.
            y=mparsoper(p1*p3/100/(1-Math.pow((1+p3/100),-p2)),y,op2);}
            else if(pl.startsWith("si(",ipl))
             {ipl=ipl+3;p1=mpars(false); p2=mpars(false); p3=mpars(false);
            // si(capital, time, rate %): si(1000,2,5) gives 1100.
            y=mparsoper(p1+p3/100*p1*p2,y,op2);}
            else if(pl.startsWith("ci(",ipl))
             {ipl=ipl+3;p1=mpars(false); p2=mpars(false); p3=mpars(false);
            // ci(capital, periods, rate %): ci(1000,2,10) gives 1210.
            y=mparsoper(p1*Math.pow((1+p3/100),p2),y,op2);}
            else if(pl.startsWith("pv(",ipl))
             {ipl=ipl+3;p1=mpars(false); p2=mpars(false); p3=mpars(false)/100;
            // pv(payment, periods, rate %): pv(100,2,10) is about 173.55; a rate of 0 divides by
            // zero.
            y=mparsoper(p1*(1/p3-1/(p3*Math.pow(1+p3, p2))),y,op2);}
            else if(pl.startsWith("fv(",ipl))
             {ipl=ipl+3;p1=mpars(false); p2=mpars(false); p3=mpars(false)/100;
            // fv(100,2,10) gives 210.
            y=mparsoper(p1*(Math.pow(1+p3,p2)/p3-1/p3),y,op2);}
            else if(pl.startsWith("cagr(",ipl))
             {ipl=ipl+5;p1=mpars(false); p2=(int)((Math.pow((mpars(false)/p1),(1/mpars(false)))-1)*100*100);y=mparsoper(p2/100,y,op2);}
            else if(pl.startsWith("lr(",ipl))
             {ipl=ipl+3;y=mparsoper((mpars(false)+mpars(false))/mpars(false),y,op2);}
            else if(pl.startsWith("mod(",ipl))
             {ipl=ipl+4;p1=mpars(false); p2=mpars(false); p3=(int)(p1/p2); y=mparsoper(p1-p2*p3,y,op2);}
            else if(pl.startsWith("abs(",ipl))
             {ipl=ipl+4;y=mparsoper(Math.abs(mpars(false)),y,op2);}
            else if(pl.startsWith("asinh(",ipl))
             {ipl=ipl+6;p1=mpars(false); y=mparsoper(Math.log(p1+Math.sqrt(p1*p1+1)),y,op2);}
            else if(pl.startsWith("asin(",ipl))
             {ipl=ipl+5;y=mparsoper(Math.asin(mpars(false)),y,op2);}
            else if(pl.startsWith("acosh(",ipl))
             {ipl=ipl+6;p1=mpars(false);
            y=mparsoper(2*Math.log(Math.sqrt((p1+1)/2)+Math.sqrt((p1-1)/2)),y,op2);}
            else if(pl.startsWith("acos(",ipl))
             {ipl=ipl+5;y=mparsoper(Math.acos(mpars(false)),y,op2);}
            else if(pl.startsWith("atanh(",ipl))
             {ipl=ipl+6;p1=mpars(false); y=mparsoper((Math.log(p1+1)-Math.log(1-p1))/2,y,op2);}
            else if(pl.startsWith("atan(",ipl))
             {ipl=ipl+5;y=mparsoper(Math.atan(mpars(false)),y,op2);}
            else if(pl.charAt(ipl)=='a')  //parametros
		   {ipl++;y=mparsoper(apar,y,op2);}
            else if(pl.charAt(ipl)=='\u03B1')
		   {ipl++;y=mparsoper(alfapar,y,op2);}
            else if(pl.startsWith("tan(",ipl))
		       {ipl=ipl+4;y=mparsoper(Math.tan(mpars(false)),y,op2);}
            else if(pl.startsWith("tanh(",ipl))
		   {ipl=ipl+5;y=mparsoper(Math.tanh(mpars(false)),y,op2);}
            else if(pl.charAt(ipl)=='t')
		   {ipl++;y=mparsoper(tpar,y,op2);}
            else if(pl.charAt(ipl)=='u')
		   {ipl++;y=mparsoper(upar,y,op2);}
            else if(pl.charAt(ipl)=='v')
    		   {ipl++;y=mparsoper(vpar,y,op2);}
            else if(pl.charAt(ipl)=='+')
		   {ipl++;if(primera){p=mparsoper(p,y,op1);}else p=y; y=0; op1='+'; op2='+'; primera=true;}
            else if(pl.charAt(ipl)=='-')
		   {ipl++;if(primera){p=mparsoper(p,y,op1);}else p=y; y=0; op1='+'; op2='-'; primera=true;}
            else if(pl.charAt(ipl)=='*')
		   {ipl++;op2='*';}
            else if(pl.charAt(ipl)=='/')
		   {ipl++;op2='/';}
            else if(pl.charAt(ipl)=='(')
		   {ipl++;y=mparsoper(mpars(false),y,op2);}
            else if(pl.charAt(ipl)==')' || pl.charAt(ipl)==',')
		   {if(primera){y=mparsoper(p,y,op1);} ipl++; return y;}
            else if(pl.startsWith("sin(",ipl))
		   {ipl=ipl+4;y=mparsoper(Math.sin(mpars(false)),y,op2);}
            else if(pl.startsWith("sinh(",ipl))
		   {ipl=ipl+5;y=mparsoper(Math.sinh(mpars(false)),y,op2);}
            else if(pl.startsWith("cos(",ipl))
		   {ipl=ipl+4;y=mparsoper(Math.cos(mpars(false)),y,op2);}
            else if(pl.startsWith("cosh(",ipl))
		   {ipl=ipl+5;y=mparsoper(Math.cosh(mpars(false)),y,op2);}
            else if(pl.startsWith("exp(",ipl))
		   {ipl=ipl+4;y=mparsoper(Math.exp(mpars(false)),y,op2);}
            else if(pl.charAt(ipl)=='e')
		   {ipl++;y=mparsoper(Math.exp(1),y,op2);}
            else if(pl.startsWith("log(",ipl))
		   {ipl=ipl+4;y=mparsoper(Math.log10(mpars(false)),y,op2);}
            else if(pl.startsWith("ln(",ipl))
		   {ipl=ipl+3;y=mparsoper(Math.log(mpars(false)),y,op2);}
            else if(pl.startsWith("sqrt(",ipl))
		   {ipl=ipl+5;y=mparsoper(Math.sqrt(mpars(false)),y,op2);}
            else if(pl.startsWith("rand(",ipl))
	       {ipl=ipl+6;y=mparsoper(Math.random(),y,op2);}
            else if(pl.charAt(ipl)=='r')
		   {ipl++;y=mparsoper(rpar,y,op2);}
            else if(pl.startsWith("pow(",ipl))
    		   {ipl=ipl+4;y=mparsoper(Math.pow(mpars(false),mpars(false)),y,op2);}
            else if(pl.startsWith("if(",ipl))
		   {ipl=ipl+3;p1=mpars(false); p2=mpars(false); p3=mpars(false);
		   // All three arguments are read so the cursor passes them; the second is taken when the
		   // first is above 0.
		   if(p1>0)y=mparsoper(p2,y,op2);
		   else y=mparsoper(p3,y,op2);}
            else if(pl.charAt(ipl)=='>' || pl.charAt(ipl)=='<' || pl.charAt(ipl)=='=')
		   {op2=pl.charAt(ipl); ipl++; if(pl.charAt(ipl)=='='){ipl++; if(op2!='=') op2=(op2=='>')?'\u2265':'\u2264';}
		   }
            else if(pl.charAt(ipl)=='&')
		   {ipl++; if(primera){p=mparsoper(p,y,op1);}else p=y; op1='&'; op2='+'; y=0; primera=true;}
            else if(pl.charAt(ipl)=='|')
		   {ipl++; if(primera){p=mparsoper(p,y,op1);}else p=y; op1='|'; op2='+'; y=0; primera=true;}
            else if(ipl<max && pl.charAt(ipl)>=' '){nerror=1; return 0;} 
            else ipl++;  // a tab or other control character is passed over like a space
          }
      else break;
        
	    // With op true only one token is read, which is how '^' binds: in "x^2+1" the exponent is
	    // 2, and a sum as exponent needs parentheses.
	    if(op){return y;}
       }
    if(primera){y=mparsoper(p,y,op1);}
		return y;
    }
    
    /**
     * y is the new value and p the running value it is applied to. A '!' or '^' right after the
     * value applies first. '^' followed directly by '-' is error 602, so a negative exponent goes
     * in parentheses.
     */
    public double mparsoper(double y, double p, char op2)
    { if(ipl<max-1 && pl.charAt(ipl)=='!')
      {ipl++; if(pl.charAt(ipl)=='^'){ipl++;nerror=601; return 0;} y=factorial(y);
      }
      else
      if(ipl<max-1 && pl.charAt(ipl)=='^')
      {ipl++; if(pl.charAt(ipl)=='-'){ipl++;nerror=602; return 0;} y=Math.pow(y,mpars(true));
      }
      // Comparisons replace the running value with 1 or 0. '|' gives 1 when the sum is positive,
      // '&' when the product is.
      if(op2=='+')
      {p+=y;}
      else if(op2=='-')
      {p-=y;}
      else if(op2=='*')
      {p*=y;}
      else if(op2=='/')
      {p/=y;}
      else if(op2=='<')
      {if(p<y){return 1.0;} else return 0;}
      else if(op2=='>')
      {if(p>y){return 1.0;} else return 0;}
      else if(op2=='=')
      {if(p==y){return 1.0;} else return 0;}  
      else if(op2=='\u2265')
      {if(p>=y){return 1.0;} else return 0;}
      else if(op2=='\u2264')
      {if(p<=y){return 1.0;} else return 0;}
      else if(op2=='|')
      {if(p+y>0){p=1;}  else p=0;}
      else if(op2=='&')
      {if(p*y>0){p=1;}  else p=0;}
      return p;
    }
    
    /**
     * Negative values give 0, and whole numbers multiply down (0 gives 1, 4 gives 24). Other values
     * use fastgamma2(n+1), always above 1 here, so only its second branch is reached this way.
     */
    public double factorial(double fact)
    { double factor=1;
      if (fact<0){ return 0;} else
      if ((int)fact!=fact)
      {fact++;  return fastgamma2(fact);}
      while(fact>1)
      {
        factor=factor * fact;
        fact--;
      }
      return factor;
    }
    
    public double fastgamma2(double x) {
    	if (x <= 1) {   // aproximacion racional para valores hasta 1
    		return (x * (1.2914249266710584E06 * x + 407735.9853009213) + 6.695695858330677E06)
    				/ (x * (((x * 317457.36715259263 - 2.8939164241345306E06) * x + 4.275716961028616E06) * x
    						+ 6.69558099277749E06) + 1);
    	}  
    	else{   // aproximacion de Stirling para valores a la derecha de 1
    		double z = 1 / x;
    		return Math.exp(-x)* Math.pow((x), (x-0.5)) * Math.sqrt(2*Math.PI) * (z * (((((((((7.204895416020011e-05
    				* z + 0.0008394987206720873) * z - 5.171790908260592e-05) * z - 0.0005921664373536939) * z
    				+ 6.972813758365857e-05) * z + 0.0007840392217200666) * z - 0.00022947209362139917) * z
    				- 0.0026813271604938273) * z + 0.003472222222222222) * z + 0.08333333333333333) + 1);
    	}  
    } 
    
    /**
     * Reads two bounds, then rewinds to ipl3 to evaluate the following expression at each x,
     * summing sqrt(slope²+1)·dx. For x over 0 to 1 this gives about 1.414. If the upper bound is
     * not above the lower, the result is 0, and xpar keeps the last sample.
     */
    public double lcurva()// longitud de curva: lee los limites del intervalo y suma la longitud de 1000 tramos de la funcion que sigue
    {
    	double p1, p2, p3, p4, p5, y=0f;
		p1=mpars(false);
		p2=mpars(false);
		int ipl3=ipl;
		p3=(p2-p1)/1000;
		ipl=ipl3;
		xpar=p1;
		p5=mpars(false);
		while(p1<p2)
        {
        ipl=ipl3;
        p1+=p3;
        xpar=p1;
        p4=mpars(false);
        y+=(Math.sqrt(((p4-p5)/p3)*((p4-p5)/p3)+1)); p5=p4;
        }
		 return y*p3;
    }
}
