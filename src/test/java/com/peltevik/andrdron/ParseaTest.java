/*
 * Evaluates expressions straight through Parsea's mpars and lcurva, padding each formula as a
 * macro line is padded. The tests cover operator order, variables, comparisons, functions,
 * factorial and error codes. upar and vpar are static and shared, while apar and nerror belong to
 * one parser.
 */
package com.peltevik.andrdron;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Parsea's expressions, padded as ejecuta pads a macro line. */
public class ParseaTest {
    /**
     * JUnit makes a new test instance per method, so an error set in one test never reaches
     * another.
     */
    private final Parsea par = new Parsea();

    private double eval(String formula) {
        // Ten trailing spaces pad each formula; ipl is reset so every evaluation reads from the
        // first character.
        par.pl = formula + "          ";
        par.ipl = 0;
        return par.mpars(false);
    }

    @Test
    public void precedenceSignsAndParentheses() {
        assertEquals(14, eval("2+3*4"), 0);
        assertEquals(-10, eval("2-3*4"), 0);
        // Left to right: (8/4)/2 = 1, not 8/(4/2) = 4.
        assertEquals(1, eval("8/4/2"), 0);
        assertEquals(2, eval("-3+5"), 0);
        assertEquals(20, eval("(2+3)*4"), 0);
        assertEquals(0.0015, eval("1.5E-3"), 1e-12);
        assertEquals(2 * Math.PI, eval("2*pi"), 1e-12);
    }

    @Test
    public void variables() {
        // upar and vpar are set on the class, apar on this parser: 2·5 + 7 = 17.
        Parsea.upar = 2;
        Parsea.vpar = 5;
        par.apar = 7;
        assertEquals(17, eval("u*v+a"), 0);
    }

    @Test
    public void comparisonsAndIf() {
        assertEquals(1, eval("3>2"), 0);
        assertEquals(0, eval("3<2"), 0);
        // A single '=' compares.
        assertEquals(1, eval("2=2"), 0);
        assertEquals(1, eval("3>=2"), 0);
        assertEquals(1, eval("2>=2"), 0);
        assertEquals(1, eval("2<=2"), 0);
        assertEquals(0, eval("3<=2"), 0);
        assertEquals(5, eval("if(1>0,5,7)"), 0);
        assertEquals(7, eval("if(2<1,5,7)"), 0);
    }

    @Test
    public void andOr() {
        assertEquals(1, eval("2>1&3>2"), 0);
        assertEquals(0, eval("1&0"), 0);
        assertEquals(1, eval("0|1"), 0);
        assertEquals(0, eval("0|0"), 0);
    }

    @Test
    public void functions() {
        assertEquals(4, eval("sqrt(16)"), 0);
        assertEquals(2, eval("abs(1-3)"), 0);
        assertEquals(1, eval("cos(0)+sin(0)"), 1e-12);
        // log is base 10 and ln is natural.
        assertEquals(2, eval("log(100)"), 1e-12);
        assertEquals(1, eval("ln(e)"), 1e-12);
        assertEquals(1, eval("mod(7,3)"), 0);
        assertEquals(1024, eval("pow(2,10)"), 0);
        assertEquals(0.5, eval("tanh(asinh(0))+atan(0)+acos(1)+0.5"), 1e-12);
    }

    @Test
    public void financeCalls() {
        // The expected numbers fit amount, periods, percent rate. ci gives 1000·1.1² = 1210, fv
        // gives 100·(1.1² − 1)/0.1 = 210, pv gives 100·(1 − 1.1⁻²)/0.1 ≈ 173.55 and cagr gives
        // (121/100)^(1/2) − 1 = 10 %.
        assertEquals(599.55, eval("mh(100000,30,6)"), 0.01);
        assertEquals(1100, eval("si(1000,2,5)"), 1e-9);
        assertEquals(1210, eval("ci(1000,2,10)"), 1e-9);
        assertEquals(173.55, eval("pv(100,2,10)"), 0.01);
        assertEquals(210, eval("fv(100,2,10)"), 1e-9);
        assertEquals(10, eval("cagr(100,121,2)"), 1e-9);
        assertEquals(1, eval("lr(1,2,3)"), 0);
    }

    @Test
    public void powerAndFactorial() {
        assertEquals(9, eval("2^3+1"), 0);
        assertEquals(24, eval("4!"), 0);
        assertEquals(1, eval("0!"), 0);
        // 0.5! is Γ(1.5) = √π/2 ≈ 0.886; the loose tolerance allows an approximation.
        assertEquals(Math.sqrt(Math.PI) / 2, eval("0.5!"), 1e-3);
    }

    @Test
    public void errorsStopEveryLaterEvaluation() {
        // An error returns 0 and sets nerror; the same parser then returns 0 even for 2+3.
        assertEquals(0, eval("2#3"), 0);
        assertEquals(1, par.nerror);
        assertEquals(0, eval("2+3"), 0);
        Parsea other = new Parsea();
        other.pl = "2^-1          ";
        other.mpars(false);
        // A fresh parser each time gives each case its own code, so the two can be told apart.
        assertEquals(602, other.nerror);
        Parsea third = new Parsea();
        third.pl = "3!^2          ";
        third.mpars(false);
        assertEquals(601, third.nerror);
    }

    /**
     * The timeout stops a parse that never ends instead of hanging the suite.
     */
    @Test(timeout = 5000)
    public void twoPaddingCharactersAndTabs() {
        // Two trailing spaces are the least padding this parse is checked with.
        par.pl = "(1+2)  ";
        assertEquals(3, par.mpars(false), 0);
        // A tab between tokens is skipped like a space.
        assertEquals(2, eval("1\t+1"), 0);
    }

    @Test
    public void curveLength() {
        par.pl = "0,1,x          ";
        // "0,1,x" is expected to give √2 ≈ 1.414, within 0.01.
        assertEquals(Math.sqrt(2), par.lcurva(), 1e-2);
        // The first call moved ipl, so it is reset before the next curve.
        par.ipl = 0;
        par.pl = "1,0,x          ";
        assertEquals(0, par.lcurva(), 0);
    }
}
