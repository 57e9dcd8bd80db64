/*
 * Supplies the raw sphere48 mesh resource for the OBJ loader to parse.
 */
package com.asha.vrlib.objects;

import com.asha.vrlib.R;

public class MDSphere3D48 extends MDAbsObject3D{

    @Override
    protected int obtainObjResId() {
        return R.raw.sphere48;
    }
}
