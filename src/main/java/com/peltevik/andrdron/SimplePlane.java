/*
 * Builds a textured rectangle 2w wide from two triangles, placed by paisaje: centred on the origin
 * in z = 0 by default, a floor at y = 0 for 1, or an upright wall on y = 0 for 2.
 */
package com.peltevik.andrdron;

public class SimplePlane extends Mesh {
    public SimplePlane() {
        this(1.0f, 1.0f, 0);
    }

    public SimplePlane(float w, float h, int paisaje) {
        float[] vertices = new float[12];
        // Bottom vertices take v = 1 and top vertices v = 0, in the same vertex order as vertices.
        float[] textureCoordinates = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        // Both triangles share the edge from vertex 1 to vertex 2.
        short[] indices = {0, 1, 2, 1, 3, 2};
        vertices[0] = -w;
        vertices[1] = -h;
        vertices[2] = 0.0f;
        vertices[3] = w;
        vertices[4] = -h;
        vertices[5] = 0.0f;
        vertices[6] = -w;
        vertices[7] = h;
        vertices[8] = 0.0f;
        vertices[9] = w;
        vertices[10] = h;
        vertices[11] = 0.0f;
        if (paisaje == 1) {
            // Horizontal plane at y = 0 extending back along -z
            vertices[0] = -w;
            vertices[1] = 0.0f;
            vertices[2] = 0.0f;
            vertices[3] = w;
            vertices[4] = 0.0f;
            vertices[5] = 0.0f;
            vertices[6] = -w;
            vertices[7] = 0.0f;
            // The floor reaches from z = 0 back to z = -2h, so its depth is 2h, the same as the
            // default plane's height.
            vertices[8] = -2.0f * h;
            vertices[9] = w;
            vertices[10] = 0.0f;
            vertices[11] = -2.0f * h;
        } else if (paisaje == 2) {
            // Vertical plane standing on y = 0
            vertices[0] = -w;
            vertices[1] = 0.0f;
            vertices[2] = 0.0f;
            vertices[3] = w;
            vertices[4] = 0.0f;
            vertices[5] = 0.0f;
            vertices[6] = -w;
            vertices[7] = h;
            vertices[8] = 0.0f;
            vertices[9] = w;
            vertices[10] = h;
            vertices[11] = 0.0f;
        }
        setIndices(indices);
        setVertices(vertices);
        setTextureCoordinates(textureCoordinates);
    }
}
