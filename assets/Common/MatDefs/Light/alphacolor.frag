// A flat colour from BgR, BgG, BgB and BgA, alpha scaled by DrawAlpha.
uniform float m_BgR;
uniform float m_BgG;
uniform float m_BgB;
uniform float m_BgA;
uniform float m_DrawAlpha;

varying vec2 texCoord;

void main() {
    gl_FragColor = vec4(m_BgR, m_BgG, m_BgB, m_BgA * m_DrawAlpha);
}
