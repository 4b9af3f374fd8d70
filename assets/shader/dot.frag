// A page indicator dot: the dark dot (FgMap) with the highlight (BgMap) slid sideways by Offset
// (0 on the current page, -1 or 1 away from it) and cut by the mask's alpha (MaskMap); the style
// map (StyleMap) is laid over by StyleAlpha, and the alpha is scaled by DrawAlpha.
uniform sampler2D m_BgMap;
uniform sampler2D m_FgMap;
uniform sampler2D m_MaskMap;
uniform sampler2D m_StyleMap;
uniform float m_StyleAlpha;
uniform float m_Offset;
uniform float m_DrawAlpha;

varying vec2 texCoord;

void main() {
    vec4 dark = texture2D(m_FgMap, texCoord);
    vec2 uv = vec2(texCoord.x + m_Offset, texCoord.y);
    float inside = step(0.0, uv.x) * step(uv.x, 1.0);
    vec4 light = texture2D(m_BgMap, clamp(uv, 0.0, 1.0));
    float k = light.a * inside * texture2D(m_MaskMap, texCoord).a;
    vec4 c = vec4(mix(dark.rgb, light.rgb, k), max(dark.a, k));
    vec4 style = texture2D(m_StyleMap, texCoord);
    c.rgb = mix(c.rgb, style.rgb, style.a * m_StyleAlpha);
    gl_FragColor = vec4(c.rgb, c.a * m_DrawAlpha);
}
