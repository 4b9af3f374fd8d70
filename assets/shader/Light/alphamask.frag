// The diffuse map cut by the alpha of the mask map, alpha scaled by DrawAlpha.
uniform sampler2D m_DiffuseMap;
uniform sampler2D m_MaskDiffuseMap;
uniform float m_DrawAlpha;

varying vec2 texCoord;

void main() {
    vec4 c = texture2D(m_DiffuseMap, texCoord);
    float mask = texture2D(m_MaskDiffuseMap, texCoord).a;
    gl_FragColor = vec4(c.rgb, c.a * mask * m_DrawAlpha);
}
