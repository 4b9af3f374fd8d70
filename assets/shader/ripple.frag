// A ring of waves spreading from (RippleX, RippleY), a fraction of the view, as Progress runs
// from 0 to 1; the waves fade out as they spread, so Progress 1 shows the diffuse map unchanged.
uniform sampler2D m_DiffuseMap;
uniform float m_RippleX;
uniform float m_RippleY;
uniform float m_Progress;

varying vec2 texCoord;

void main() {
    vec2 d = texCoord - vec2(m_RippleX, m_RippleY);
    float dist = length(d);
    float x = dist - m_Progress * 1.5;
    float wave = 0.0;
    if (abs(x) < 0.1) {
        wave = sin(x * 31.4159) * 0.03 * (1.0 - m_Progress);
    }
    vec2 dir = dist > 0.0 ? d / dist : vec2(0.0);
    gl_FragColor = texture2D(m_DiffuseMap, texCoord + dir * wave);
}
