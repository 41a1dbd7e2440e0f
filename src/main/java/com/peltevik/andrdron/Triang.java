/*
 * Builds one textured triangle whose base spans -dimension to dimension on x at the origin, with
 * the apex raised to height and set back to z = -dimension.
 */
package com.peltevik.andrdron;

public class Triang extends Mesh {
    public Triang(float dimension, float height) {
        float[] vertices = new float[9];
        float[] textureCoordinates = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f};
        short[] indices = {0, 1, 2};
        vertices[0] = -dimension;
        vertices[1] = 0.0f;
        vertices[2] = 0.0f;
        vertices[3] = dimension;
        vertices[4] = 0.0f;
        vertices[5] = 0.0f;
        vertices[6] = 0.0f;
        vertices[7] = height;
        vertices[8] = -dimension;
        setIndices(indices);
        setVertices(vertices);
        setTextureCoordinates(textureCoordinates);
    }
}
