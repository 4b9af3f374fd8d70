// A folding page: the page (ReverseMap) over its background (FrontMap on the front face, BackMap
// on the back) faded in by BackAlpha, the light strips (LightMap) laid over by LightAlpha, and
// the alpha scaled by DrawAlpha. The fold itself is in the mesh, moved by the scroller.
uniform sampler2D m_BackMap;
uniform sampler2D m_FrontMap;
uniform sampler2D m_ReverseMap;
uniform sampler2D m_LightMap;
uniform float m_BackAlpha;
uniform float m_DrawAlpha;
uniform float m_LightAlpha;

varying vec2 texCoord;

void main() {
    vec4 page = texture2D(m_ReverseMap, texCoord);
    vec4 back = gl_FrontFacing ? texture2D(m_FrontMap, texCoord) : texture2D(m_BackMap, texCoord);
    back.a *= m_BackAlpha;
    vec4 c = vec4(mix(back.rgb, page.rgb, page.a), page.a + back.a * (1.0 - page.a));
    vec4 light = texture2D(m_LightMap, texCoord);
    c.rgb = mix(c.rgb, light.rgb, light.a * m_LightAlpha);
    gl_FragColor = vec4(c.rgb, c.a * m_DrawAlpha);
}
