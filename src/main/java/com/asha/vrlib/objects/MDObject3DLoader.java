/*
 * Loads a Wavefront OBJ mesh from a raw resource into an MDAbsObject3D on a new background thread,
 * then notifies an optional callback. loadObject3D keeps the vertex, texture-coordinate and face
 * lines, expands each face corner into flat position and UV arrays, and gives them to the object
 * as native-order direct float buffers with the corner count.
 */
package com.asha.vrlib.objects;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class MDObject3DLoader {

    /**
     * Returns at once, and the callback, when not null, runs on the loader thread after the
     * buffers are set.
     */
    public static void loadObj(final Context context, final MDAbsObject3D object3D, final LoadComplete complete) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadObject3D(context, object3D.obtainObjResId(), object3D);
                if ( complete != null ) {
                    complete.onComplete(object3D);
                }
            }
        }).start();
    }

    static void loadObject3D(Context context, int id, MDAbsObject3D object3D){
        List<String> verticesStr = new ArrayList<String>();
        List<String> texStr = new ArrayList<String>();
        List<String> faceStr = new ArrayList<String>();

        InputStream fileIn = context.getResources().openRawResource(id);
        BufferedReader strfile = new BufferedReader(new InputStreamReader(fileIn));

        try {
            String line;

            // Only lines starting with "v ", "vt " or "f " are kept, with that prefix cut off;
            // other lines are ignored.
            while ((line = strfile.readLine()) != null) {
                if(line.startsWith("v "))
                    verticesStr.add(line.substring(2));
                if(line.startsWith("vt "))
                    texStr.add(line.substring(3));
                if(line.startsWith("f "))
                    faceStr.add(line.substring(2));
            }
        } catch (IOException e) {
            // On a read error the lines gathered so far are still built into a mesh.
            e.printStackTrace();
        }

        // Sizes assume three corners per face, three floats per position and two per UV, so 4
        // faces give 36 position floats, 24 UV floats and 12 indices.
        float vertices[] = new float[faceStr.size()*3*3];
        float textures[] = new float[faceStr.size()*3*2];
        short indices[] = new short[faceStr.size()*3];

        int vi = 0;
        int vti = 0;
        int vii = 0;
        for(String s: faceStr){
            String ntexs[] = s.split(" ");
            for(String ps: ntexs){
                // Indices only count corners 0, 1, 2 and so on, and just their total is passed on.
                indices[vii] = (short)vii;
                vii++;

                int i = 0;

                // A corner such as "5/7" means position 5 and UV 7, and OBJ counts from 1, hence
                // the minus one below.
                String[] n=ps.split("/");

                int vnumber=Integer.parseInt((n[i]));

                {
                    String f=verticesStr.get(vnumber-1);
                    String ff[]=f.split(" ");
                    for( String fi:ff)
                    {
                        vertices[vi]=Float.parseFloat(fi);
                        vi++;
                    }
                }

                i++;

                int vtnumber=Integer.parseInt((n[i]));
                {
                    String nummies=texStr.get(vtnumber-1);
                    String nnn[]=nummies.split(" ");

                    for( String i1:nnn)
                    {
                        textures[vti]=Float.parseFloat(i1);
                        vti++;
                    }
                }
            }
        }

        // Four bytes per float, in direct native-order storage as OpenGL vertex attribute calls
        // expect.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());

        FloatBuffer vertexBuffer = bb.asFloatBuffer().put(vertices);
        // put advances the position, so it is rewound for readers to start at the first float.
        vertexBuffer.position(0);

        ByteBuffer bb2 = ByteBuffer.allocateDirect(textures.length * 4);
        bb2.order(ByteOrder.nativeOrder());

        FloatBuffer textureBuffer = bb2.asFloatBuffer().put(textures);
        textureBuffer.position(0);

        object3D.setVerticesBuffer(vertexBuffer);
        object3D.setTexCoordinateBuffer(textureBuffer);
        object3D.setNumIndices(indices.length);

    }

    public interface LoadComplete {
        void onComplete( MDAbsObject3D object3D );
    }
}
