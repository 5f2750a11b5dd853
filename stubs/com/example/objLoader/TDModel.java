/*
 * Stand-in for the OBJ model loader's TDModel, which no registry serves. WallpaperGLSurfaceView
 * names the type and never calls into it, so it has no members.
 */
package com.example.objLoader;

public class TDModel {
}
