// The diffuse map with its alpha scaled by DrawAlpha.
uniform sampler2D m_DiffuseMap;
uniform float m_DrawAlpha;

varying vec2 texCoord;

void main() {
    vec4 c = texture2D(m_DiffuseMap, texCoord);
    gl_FragColor = vec4(c.rgb, c.a * m_DrawAlpha);
}
