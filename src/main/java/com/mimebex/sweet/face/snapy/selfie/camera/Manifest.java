/*
 * Holds one permission name as a constant string that code can refer to.
 */
package com.mimebex.sweet.face.snapy.selfie.camera;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE="com.mimebex.sweet.face.snapy.selfie.camera.permission.C2D_MESSAGE";
    }
}
