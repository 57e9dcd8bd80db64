/*
 * Stand-in for the MD360 VR library's MDAbsObject3D (com.asha.vrlib; no registry serves it): a 3D
 * object whose mesh MDObject3DLoader reads from the raw OBJ resource the subclass names. It keeps
 * the buffers the loader fills; nothing draws them (see MDVRLibrary).
 */
package com.asha.vrlib.objects;

import java.nio.FloatBuffer;

public abstract class MDAbsObject3D {

    private FloatBuffer verticesBuffer;
    private FloatBuffer texCoordinateBuffer;
    private int numIndices;

    protected abstract int obtainObjResId();

    void setVerticesBuffer(FloatBuffer verticesBuffer) {
        this.verticesBuffer = verticesBuffer;
    }

    void setTexCoordinateBuffer(FloatBuffer texCoordinateBuffer) {
        this.texCoordinateBuffer = texCoordinateBuffer;
    }

    void setNumIndices(int numIndices) {
        this.numIndices = numIndices;
    }

    /** Three floats (x, y, z) per face corner. */
    public FloatBuffer getVerticesBuffer() {
        return verticesBuffer;
    }

    /** Two floats (u, v) per face corner. */
    public FloatBuffer getTexCoordinateBuffer() {
        return texCoordinateBuffer;
    }

    public int getNumIndices() {
        return numIndices;
    }
}
