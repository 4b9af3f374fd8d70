/*
 * Translates between the 32 automatic shader parameter names and their slot indices 0 to 31, in
 * both directions. getParamName gives the canonical spelling for an index, and getParamIndex does
 * the reverse with a case-insensitive comparison, so the two methods must list the same names
 * against the same numbers. A round trip normalises letter case: getParamIndex("tpf") gives 25,
 * and getParamName(25) gives "Tpf".
 */
package com.melterio.shader;

/**
 * Holds only static lookups and keeps no state.
 */
public class AutoParamNames {
    /**
     * Each case assigns name and breaks, so control always reaches the single return below. Index
     * 31 is the highest slot, and a negative index or one of 32 or above matches no case.
     */
    public static String getParamName(int nameIndex) {
        // Stays null when no case matches, so getParamName(32) returns null rather than throwing.
        String name = null;
        // Indices run without gaps from 0 to 31. Adding a name means adding a case here and a
        // branch in getParamIndex that returns the same number.
        switch (nameIndex) {
            case 0:
                name = "WorldMatrix";
                break;
            case 1:
                name = "ViewMatrix";
                break;
            case 2:
                name = "ProjectionMatrix";
                break;

            case 3:
                name = "WorldViewMatrix";
                break;
            case 4:
                name = "NormalMatrix";
                break;
            case 5:
                name = "WorldViewProjectionMatrix";
                break;
            case 6:
                name = "ViewProjectionMatrix";
                break;
            case 7:
                name = "WorldMatrixInverseTranspose";
                break;
            case 8:
                name = "WorldMatrixInverse";
                break;
            case 9:
                name = "ViewMatrixInverse";
                break;
            case 10:
                name = "ProjectionMatrixInverse";
                break;
            case 11:
                name = "ViewProjectionMatrixInverse";
                break;
            case 12:
                name = "WorldViewMatrixInverse";
                break;
            case 13:
                name = "NormalMatrixInverse";
                break;
            case 14:
                name = "WorldViewProjectionMatrixInverse";
                break;
            case 15:
                name = "ViewPort";
                break;
            case 16:
                name = "FrustumNearFar";
                break;
            case 17:
                name = "Resolution";
                break;
            case 18:
                name = "ResolutionInverse";
                break;
            case 19:
                name = "Aspect";
                break;
            case 20:
                name = "CameraPosition";
                break;
            case 21:
                name = "CameraDirection";
                break;
            case 22:
                name = "CameraLeft";
                break;
            case 23:
                name = "CameraUp";
                break;
            case 24:
                name = "Time";
                break;
            case 25:
                name = "Tpf";
                break;
            case 26:
                name = "FrameRate";
                break;
            case 27:
                name = "EyePosition";
                break;
            case 28:
                name = "LightPosition";
                break;
            case 29:
                name = "LightColor";
                break;
            case 30:
                name = "LightDirection";
                break;
            case 31:
                name = "AmbientLightColor";
                break;
        }

        // For example, getParamName(4) sets name to "NormalMatrix" in case 4 and returns it here.
        return name;
    }

    /**
     * Matching ignores case, so "worldviewmatrix" and "WORLDVIEWMATRIX" both return 3. A null
     * argument throws NullPointerException at the first equalsIgnoreCase call.
     */
    public static Integer getParamIndex(String name) {
        // Each test compares the whole string, so "WorldMatrix" cannot match "WorldMatrixInverse",
        // and the order of the branches does not change the result.
        if (name.equalsIgnoreCase("WorldMatrix")) {
            return 0;
        } else if (name.equalsIgnoreCase("ViewMatrix")) {
            return 1;
        } else if (name.equalsIgnoreCase("ProjectionMatrix")) {
            return 2;
        } else if (name.equalsIgnoreCase("WorldViewMatrix")) {
            return 3;
        } else if (name.equalsIgnoreCase("NormalMatrix")) {
            return 4;
        } else if (name.equalsIgnoreCase("WorldViewProjectionMatrix")) {
            return 5;
        } else if (name.equalsIgnoreCase("ViewProjectionMatrix")) {
            return 6;
        } else if (name.equalsIgnoreCase("WorldMatrixInverseTranspose")) {
            return 7;
        } else if (name.equalsIgnoreCase("WorldMatrixInverse")) {
            return 8;
        } else if (name.equalsIgnoreCase("ViewMatrixInverse")) {
            return 9;
        } else if (name.equalsIgnoreCase("ProjectionMatrixInverse")) {
            return 10;
        } else if (name.equalsIgnoreCase("ViewProjectionMatrixInverse")) {
            return 11;
        } else if (name.equalsIgnoreCase("WorldViewMatrixInverse")) {
            return 12;
        } else if (name.equalsIgnoreCase("NormalMatrixInverse")) {
            return 13;
        } else if (name.equalsIgnoreCase("WorldViewProjectionMatrixInverse")) {
            return 14;
        } else if (name.equalsIgnoreCase("ViewPort")) {
            return 15;
        } else if (name.equalsIgnoreCase("FrustumNearFar")) {
            return 16;
        } else if (name.equalsIgnoreCase("Resolution")) {
            return 17;
        } else if (name.equalsIgnoreCase("ResolutionInverse")) {
            return 18;
        } else if (name.equalsIgnoreCase("Aspect")) {
            return 19;
        } else if (name.equalsIgnoreCase("CameraPosition")) {
            return 20;
        } else if (name.equalsIgnoreCase("CameraDirection")) {
            return 21;
        } else if (name.equalsIgnoreCase("CameraLeft")) {
            return 22;
        } else if (name.equalsIgnoreCase("CameraUp")) {
            return 23;
        } else if (name.equalsIgnoreCase("Time")) {
            return 24;
        } else if (name.equalsIgnoreCase("Tpf")) {
            return 25;
        } else if (name.equalsIgnoreCase("FrameRate")) {
            return 26;
        } else if (name.equalsIgnoreCase("EyePosition")) {
            return 27;
        } else if (name.equalsIgnoreCase("LightPosition")) {
            return 28;
        } else if (name.equalsIgnoreCase("LightColor")) {
            return 29;
        } else if (name.equalsIgnoreCase("LightDirection")) {
            return 30;
        } else if (name.equalsIgnoreCase("AmbientLightColor")) {
            return 31;
        } else {
            // Any name not listed above also yields 0, the slot of WorldMatrix, so an unknown name
            // and "WorldMatrix" produce the same result.
            return 0;
        }
    }
}
