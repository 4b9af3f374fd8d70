// Particle quads: position, uv and per-vertex colour.
attribute vec3 inPosition;
attribute vec2 inTexCoord;
attribute vec4 inColor;

uniform mat4 g_WorldViewProjectionMatrix;

varying vec2 texCoord;
varying vec4 color;

void main() {
    texCoord = inTexCoord;
    color = inColor;
    gl_Position = g_WorldViewProjectionMatrix * vec4(inPosition, 1.0);
}
