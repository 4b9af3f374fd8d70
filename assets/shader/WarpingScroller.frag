// One face of the warping card: the page (ReverseMap) over its background (FrontMap on the front
// face, BackMap on the back) faded in by BackAlpha. The bend itself is in the mesh, moved by the
// scroller.
uniform sampler2D m_BackMap;
uniform sampler2D m_FrontMap;
uniform sampler2D m_ReverseMap;
uniform float m_BackAlpha;

varying vec2 texCoord;

void main() {
    vec4 page = texture2D(m_ReverseMap, texCoord);
    vec4 back = gl_FrontFacing ? texture2D(m_FrontMap, texCoord) : texture2D(m_BackMap, texCoord);
    back.a *= m_BackAlpha;
    gl_FragColor = vec4(mix(back.rgb, page.rgb, page.a), page.a + back.a * (1.0 - page.a));
}
