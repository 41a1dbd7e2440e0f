package com.peltevik.andrdron;

/**
 * Three quads, each two triangles wound counterclockwise. The twelve four-float colour rows match
 * the twelve vertices, so a new vertex needs a matching colour row.
 */
public class Patas extends Mesh{  //creacion del objeto--------------------------------------------------------------------
	public Patas()
	{
		super(); 

//coordenadas de geometria del polígono del robot remoto     (haciendolo con triangulos)


	short[] Indices={
			0,1,2,
			1,3,2,
			4,5,6,
			5,7,6,
			8,9,10,
			9,11,10
	           };
			
// atributo posicion (posicion de los vertices) 	           
	float[] Posicion =
		{
		-17.333332f,-2,0,
		17.333332f,-2,0,
		-17.333332f, 0,0,
		17.333332f, 0,0,

		17.333332f, 2,0,
		17.333332f,-6,0,
		19.333332f,0,0,
		19.333332f,-6,0,

		-19.333332f,0,0,
		-19.333332f,-6,0,
		-17.333332f,2,0,
		-17.333332f,-6,0
		};



// atributo color (de las patas)
	float[] Colores={
			0.46f,0.46f,0.3f,1f,		
			0.46f,0.46f,0.3f,1f,
			0.46f,0.46f,0.3f,1f,		
			0.46f,0.46f,0.3f,1f,			
			0.46f,0.46f,0.3f,1f,		
			0.46f,0.46f,0.3f,1f,
			0.46f,0.46f,0.3f,1f,		
			0.46f,0.46f,0.3f,1f,			
			0.46f,0.46f,0.3f,1f,		
			0.46f,0.46f,0.3f,1f,
			0.46f,0.46f,0.3f,1f,		
			0.46f,0.46f,0.3f,1f			

	    };
	            	

	setIndices(Indices);
	setVertices(Posicion);
	setColors(Colores);

	}
}
