// DiffuseMapA below the divider (a fraction of the height), DiffuseMapB above it.
uniform sampler2D m_DiffuseMapA;
uniform sampler2D m_DiffuseMapB;
uniform float m_DrawDivider;
uniform float m_DrawAlpha;

varying vec2 texCoord;

void main() {
    vec4 c = texCoord.y < m_DrawDivider ? texture2D(m_DiffuseMapA, texCoord)
                                        : texture2D(m_DiffuseMapB, texCoord);
    gl_FragColor = vec4(c.rgb, c.a * m_DrawAlpha);
}
