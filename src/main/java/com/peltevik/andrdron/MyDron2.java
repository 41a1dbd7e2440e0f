/*
 * Builds a fixed mesh from three flat arrays: a six-faced body whose top slopes from y = +h at the
 * front (z = +largo) down to h/8 at the back, plus four flat 16-segment discs at fixed positions.
 * Positions, RGBA colors and triangle indices are written in lockstep, so vertex k owns floats
 * 3k..3k+2 and colors 4k..4k+3. Each body quad and each disc wedge emits two triangles over four
 * consecutive vertices. The body is written first with its own counters, the discs continue from
 * those counters, and the finished arrays are then passed to the Mesh setters.
 */
package com.peltevik.andrdron;

public  class MyDron2 extends Mesh
{
	/**
	 * Only the body depends on the arguments. half_motor_distance sets both its half-length in z
	 * and its width, half_height its half-height, and alpha is applied to the body colors only. The
	 * rotor discs use fixed sizes and alphas.
	 */
	public MyDron2(float half_motor_distance, float half_height, float alpha)
	{
		// Divisor for the body width: every face uses x = ±0.5·w/tp, so the half-width is w/3.
		// With half_motor_distance 12 the body spans x ±4 and z ±12.
		float tp = 1.5f;
		// Rotor hub offsets (x, z), rotor height and rotor radius
		float cp = 13f;
		float zp = 12f;
		float hp = 2f;
		double yp = 6.0;
		
		float w = half_motor_distance;
		float h = half_height;
		float largo = half_motor_distance;
		
		// Running write positions into the three arrays. They count floats or shorts, not
		// vertices, so vertex k starts at 3k and its color starts at 4k.
		int num_verts=0;
		int num_colors=0;
		int num_indices=0;
		// The sizes match the content exactly. 24 body vertices plus 4 discs × 16 wedges × 4
		// vertices give 280 vertices, so 840 position floats, 1120 color floats and 36 + 384 = 420
		// indices. Adding a face or changing the segment count without resizing throws
		// ArrayIndexOutOfBoundsException.
		float[] vertices = new float[14 * 60];
		float[] colors = new float[14 * 80];
		short[] indices = new short[3 * (14 * 10)];
		
		// Body: six quads, four vertices each
		vertices[num_verts++] = -( 0.5f * (w / tp)); vertices[num_verts++] = -h; vertices[num_verts++] =  + (+largo);
		colors[num_colors++] = 0.80f; colors[num_colors++] = 0.70f; colors[num_colors++] = 0.80f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] =  + (0.5f * (w / tp)); vertices[num_verts++] = -h; vertices[num_verts++] =  + (largo);
		colors[num_colors++] = 0.80f; colors[num_colors++] = 0.70f; colors[num_colors++] = 0.80f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] = -( 0.5f * (w / tp)); vertices[num_verts++] =  + (h); vertices[num_verts++] =  + (largo);
		colors[num_colors++] = 0.50f; colors[num_colors++] = 0.60f; colors[num_colors++] = 0.80f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] =  + (0.5f * (w / tp)); vertices[num_verts++] =  + (h); vertices[num_verts++] =  + (largo);
		colors[num_colors++] = 0.50f; colors[num_colors++] = 0.80f; colors[num_colors++] = 0.80f; colors[num_colors++] = alpha;
		
		// Each quad is split into triangles (a, a+1, a+2) and (a+1, a+3, a+2). Its four vertices
		// must therefore come in the order: corner, neighbour along one edge, neighbour along the
		// other edge, opposite corner.
		indices[num_indices++]=0; indices[num_indices++]=1; indices[num_indices++]=2;
		indices[num_indices++]=1; indices[num_indices++]=3; indices[num_indices++]=2;
		
		// Left side at x = -w/3. Its top edge drops from +h at the front to h/8 at the back, which
		// forms the sloped roof. The back, right and top faces use the same h/8 height so that
		// their edges meet.
		vertices[num_verts++] = -( 0.5f * (w / tp));
		vertices[num_verts++] = -h;
		vertices[num_verts++] =  + (-largo);
		colors[num_colors++] = 0.50f; colors[num_colors++] = 0.20f; colors[num_colors++] = 0.20f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] = -( 0.5f * (w / tp)); vertices[num_verts++] = -h; vertices[num_verts++] =  + (largo);
		colors[num_colors++] = 0.30f; colors[num_colors++] = 0.20f; colors[num_colors++] = 0.20f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] = -( 0.5f * (w / tp));
		vertices[num_verts++] = +(h / 8);
		vertices[num_verts++] =  + (-largo);
		colors[num_colors++] = 0.30f; colors[num_colors++] = 0.20f; colors[num_colors++] = 0.20f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] = -( 0.5f * (w / tp)); vertices[num_verts++] = +h; vertices[num_verts++] =  + (largo);
		colors[num_colors++] = 0.50f; colors[num_colors++] = 0.20f; colors[num_colors++] = 0.20f; colors[num_colors++] = alpha;
		
// 4 

		indices[num_indices++]=4; indices[num_indices++]=5; indices[num_indices++]=6;  
		indices[num_indices++]=5; indices[num_indices++]=7; indices[num_indices++]=6;
   
		// Back face at z = -largo, running from -h up to the lowered roof height h/8.
		vertices[num_verts++] = -( 0.5f * (w / tp));
		vertices[num_verts++] =  -h;
		vertices[num_verts++] = +(-largo);
		colors[num_colors++] = 0.30f; colors[num_colors++] = 0.20f; colors[num_colors++] = 0.60f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] = + ( 0.5f * (w / tp) ); vertices[num_verts++] = -h; vertices[num_verts++] =  + (-largo);
		colors[num_colors++] = 0.30f; colors[num_colors++] = 0.20f; colors[num_colors++] = 0.60f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] =  -( 0.5f * (w / tp));
		vertices[num_verts++] =  +(h / 8);
		vertices[num_verts++] =  +(-largo);
		colors[num_colors++] = 0.30f; colors[num_colors++] = 0.20f; colors[num_colors++] = 0.40f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] =  + (0.5f * (w / tp)); vertices[num_verts++] =  + (h/8); vertices[num_verts++] =  + (-largo);
		colors[num_colors++] = 0.30f; colors[num_colors++] = 0.20f; colors[num_colors++] = 0.40f; colors[num_colors++] = alpha;
		
// 8
		indices[num_indices++]=8; indices[num_indices++]=9; indices[num_indices++]=10;  
		indices[num_indices++]=9; indices[num_indices++]=11; indices[num_indices++]=10;
   
		// Right side at x = +w/3, mirroring the left side with the same front-to-back slope.
		vertices[num_verts++] =  + (0.5f * (w / tp)); vertices[num_verts++] = -h; vertices[num_verts++] =  + (+largo);
		colors[num_colors++] = 0.60f; colors[num_colors++] = 0.40f; colors[num_colors++] = 0.20f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] =  + (0.5f * (w / tp)); vertices[num_verts++] = -h; vertices[num_verts++] =  + (-largo);
		colors[num_colors++] = 0.40f; colors[num_colors++] = 0.60f; colors[num_colors++] = 0.20f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] =  + (0.5f * (w / tp)); vertices[num_verts++] =  + (h); vertices[num_verts++] =  + (+largo);
		colors[num_colors++] = 0.60f; colors[num_colors++] = 0.60f; colors[num_colors++] = 0.20f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] =  + (0.5f * (w / tp)); vertices[num_verts++] =  + (h/8); vertices[num_verts++] =  + (-largo);
		colors[num_colors++] = 0.40f; colors[num_colors++] = 0.40f; colors[num_colors++] = 0.20f; colors[num_colors++] = alpha;
		
// 12    
		indices[num_indices++]=12;  indices[num_indices++]=13;  indices[num_indices++]=14;
		indices[num_indices++]=13;  indices[num_indices++]=15;  indices[num_indices++]=14;
		
		// Roof quad joining the back edge at y = h/8 to the front edge at y = +h.
		vertices[num_verts++] =  + (0.5f * (w / tp)); vertices[num_verts++] =  + (h/8);       vertices[num_verts++] =  + (-largo);
		colors[num_colors++] = 0.80f; colors[num_colors++] = 0.80f; colors[num_colors++] = 0.80f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] = -( 0.5f * (w / tp)); vertices[num_verts++] =  + (h/8); vertices[num_verts++] =  + (-largo);
		colors[num_colors++] = 0.80f; colors[num_colors++] = 0.80f; colors[num_colors++] = 0.60f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] =  + (0.5f * (w / tp)); vertices[num_verts++] =  + (h);       vertices[num_verts++] =  + (largo);
		colors[num_colors++] = 0.80f; colors[num_colors++] = 0.60f; colors[num_colors++] = 0.80f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] = -( 0.5f * (w / tp)); vertices[num_verts++] =  + (h); vertices[num_verts++] =  + (+largo);
		colors[num_colors++] = 0.80f; colors[num_colors++] = 0.60f; colors[num_colors++] = 0.80f; colors[num_colors++] = alpha;
		
// 16
		indices[num_indices++]=16; indices[num_indices++]=17; indices[num_indices++]=18;  
		indices[num_indices++]=17; indices[num_indices++]=19; indices[num_indices++]=18;

		// Bottom face, flat at y = -h across the whole footprint, with one uniform color.
		vertices[num_verts++] = -( 0.5f * (w / tp)); vertices[num_verts++] = -h; vertices[num_verts++] =  + (-largo);
		colors[num_colors++] = 0.30f; colors[num_colors++] = 0.20f; colors[num_colors++] = 0.20f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] =  + (0.5f * (w / tp)); vertices[num_verts++] = -h; vertices[num_verts++] =  + (-largo); 
		colors[num_colors++] = 0.30f; colors[num_colors++] = 0.20f; colors[num_colors++] = 0.20f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] = -( 0.5f * (w / tp)); vertices[num_verts++] = -h; vertices[num_verts++] =  + (largo);
		colors[num_colors++] = 0.30f; colors[num_colors++] = 0.20f; colors[num_colors++] = 0.20f; colors[num_colors++] = alpha;
		
		vertices[num_verts++] =  + (0.5f * (w / tp)); vertices[num_verts++] = -h; vertices[num_verts++] =  + (largo);
		colors[num_colors++] = 0.30f; colors[num_colors++] = 0.20f; colors[num_colors++] = 0.20f; colors[num_colors++] = alpha;
		
// 20
		indices[num_indices++]=20; indices[num_indices++]=21; indices[num_indices++]=22;  
		indices[num_indices++]=21; indices[num_indices++]=23; indices[num_indices++]=22;

		// Motor 1
		int mn = 16;
		// Angle per wedge, 2π/16 ≈ 0.3927 rad. The disc size and position do not depend on the
		// constructor arguments.
		float mi = (float) (2.0f * Math.PI / mn);
		// The disc writers continue from where the body stopped. num_delta starts at 24, the
		// number of body vertices, and is shared by all four loops, so each disc's indices follow
		// the previous one; for example, motor 2 starts at 24 + 64 = 88.
		int mc = num_colors, vc = num_verts, ic = num_indices, num_delta = 24;
		// Stopping at 2π − 0.1 instead of 2π yields 16 passes, the last at i = 15·mi ≈ 5.890. The
		// margin keeps accumulated float error in i from allowing a 17th pass, which would overrun
		// the arrays.
		for (float i = 0 ; i < 2f * Math.PI - 0.1f ; i+=mi, num_delta += 4) {
			// Each wedge writes the hub, the rim point at angle i, the rim point at i + mi, and
			// the hub again, all at height hp. The repeated hub gets its own slot, so it carries
			// alpha 0.2 while the first hub carries 0.3.
			vertices[vc++] = + cp ; vertices[vc++] = +hp; vertices[vc++] = + zp;
			colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.3f;
			// Rim point = hub + yp·(cos i, sin i) in the x–z plane. With yp = 6 and i = 0 this is
			// (19, 2, 12).
			vertices[vc++] = + ( cp+(float)(yp*Math.cos(i)) ); vertices[vc++] = +hp; vertices[vc++] = + ( zp+(float)(yp*Math.sin(i)) );
			colors[mc++] = 0.6f; colors[mc++] = 0.5843f; colors[mc++] = 0.5921f; colors[mc++] = 0.3f;
			vertices[vc++] = + ( cp+(float)(yp*Math.cos(i+mi)) ); vertices[vc++] = +hp; vertices[vc++] = + ( zp+(float)(yp*Math.sin(i+mi)) );
			colors[mc++] = 0.541176f; colors[mc++] = 0.5843f; colors[mc++] = 0.5921f; colors[mc++] = 0.2f;
			vertices[vc++] = + cp ; vertices[vc++] = +hp; vertices[vc++] = + zp;
			colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.2f;
			// The second triangle (rim i, hub, rim i+mi) covers the same area as the first but
			// with the opposite winding, so the wedge has a face toward each side of the disc. The
			// short casts are exact because the highest index is 279.
			indices[ic++] = (short)num_delta; indices[ic++] = (short)(num_delta+1); indices[ic++] = (short)(num_delta+2);
			indices[ic++] = (short)(num_delta+1); indices[ic++] = (short)(num_delta+3); indices[ic++] = (short)(num_delta+2);
		}

		// Motor 2
		for (float i = 0 ; i < 2f * Math.PI - 0.1f ; i+=mi, num_delta += 4) {
			// Same wedge pattern, centred at (cp, hp, -zp).
			vertices[vc++] = + cp ; vertices[vc++] = + hp; vertices[vc++] = + -zp;
			colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.3f;
			vertices[vc++] = + ( cp+(float)(yp*Math.cos(i)) ); vertices[vc++] = +hp; vertices[vc++] = + ( -zp+(float)(yp*Math.sin(i)) );
			colors[mc++] = 0.6f; colors[mc++] = 0.5843f; colors[mc++] = 0.5921f; colors[mc++] = 0.3f;
			vertices[vc++] = + ( cp+(float)(yp*Math.cos(i+mi)) ); vertices[vc++] = +hp; vertices[vc++] = + ( -zp+(float)(yp*Math.sin(i+mi)) );
			colors[mc++] = 0.541176f; colors[mc++] = 0.5843f; colors[mc++] = 0.5921f; colors[mc++] = 0.2f;
			vertices[vc++] = + cp ; vertices[vc++] = +hp; vertices[vc++] = + -zp;
			colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.2f;
			indices[ic++] = (short)num_delta; indices[ic++] = (short)(num_delta+1); indices[ic++] = (short)(num_delta+2);
			indices[ic++] = (short)(num_delta+1); indices[ic++] = (short)(num_delta+3); indices[ic++] = (short)(num_delta+2);
		}

		// Motor 3
		for (float i = 0 ; i < 2f * Math.PI - 0.1f ; i+=mi, num_delta += 4) {
			// Same wedge pattern, centred at (-cp, hp, zp).
			vertices[vc++] = + -cp ; vertices[vc++] = + hp; vertices[vc++] = + zp;
			colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.3f;
			vertices[vc++] = + ( -cp+(float)(yp*Math.cos(i)) ); vertices[vc++] = +hp;  vertices[vc++] = + ( zp+(float)(yp*Math.sin(i)) );
			colors[mc++] = 0.6f; colors[mc++] = 0.5843f; colors[mc++] = 0.5921f; colors[mc++] = 0.3f;
			vertices[vc++] = + ( -cp+(float)(yp*Math.cos(i+mi)) ); vertices[vc++] = +hp;  vertices[vc++] = + ( zp+(float)(yp*Math.sin(i+mi)) );
			colors[mc++] = 0.541176f; colors[mc++] = 0.5843f; colors[mc++] = 0.5921f; colors[mc++] = 0.2f;
			vertices[vc++] = + -cp ; vertices[vc++] = +hp; vertices[vc++] = + zp;
			colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.2f;
			indices[ic++] = (short)num_delta; indices[ic++] = (short)(num_delta+1); indices[ic++] = (short)(num_delta+2);
			indices[ic++] = (short)(num_delta+1); indices[ic++] = (short)(num_delta+3); indices[ic++] = (short)(num_delta+2);
		}

		// Motor 4
		for (float i = 0 ; i < 2f * Math.PI - 0.1f ; i+=mi, num_delta += 4) {
			// Same wedge pattern, centred at (-cp, hp, -zp). This is the last disc, after which
			// vc, mc and ic equal the array lengths.
			vertices[vc++] = + -cp ; vertices[vc++] = + hp; vertices[vc++] = + -zp;
			colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.3f;
			vertices[vc++] = + ( -cp+(float)(yp*Math.cos(i)) ); vertices[vc++] = +hp; vertices[vc++] = + ( -zp+(float)(yp*Math.sin(i)) );
			colors[mc++] = 0.6f; colors[mc++] = 0.5843f; colors[mc++] = 0.5921f; colors[mc++] = 0.3f;
			vertices[vc++] = + ( -cp+(float)(yp*Math.cos(i+mi)) ); vertices[vc++] = +hp; vertices[vc++] = + ( -zp+(float)(yp*Math.sin(i+mi)) );
			colors[mc++] = 0.541176f; colors[mc++] = 0.5843f; colors[mc++] = 0.5921f; colors[mc++] = 0.2f;
			vertices[vc++] = - cp ; vertices[vc++] = +hp; vertices[vc++] = + -zp;
			colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.6f; colors[mc++] = 0.2f;
			indices[ic++] = (short)num_delta; indices[ic++] = (short)(num_delta+1); indices[ic++] = (short)(num_delta+2);
			indices[ic++] = (short)(num_delta+1); indices[ic++] = (short)(num_delta+3); indices[ic++] = (short)(num_delta+2);
		}
 		// All three arrays are completely filled at this point, so there is no unused tail to trim
 		// before passing them on.
 		setIndices(indices);
		setVertices(vertices);	
		setColors(colors);
	}


}
