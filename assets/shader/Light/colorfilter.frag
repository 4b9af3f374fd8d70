// The diffuse map with saturation and brightness applied, alpha scaled by DrawAlpha.
uniform sampler2D m_DiffuseMap;
uniform float m_DrawAlpha;
uniform float m_Saturation;
uniform float m_Brightness;

varying vec2 texCoord;

void main() {
    vec4 c = texture2D(m_DiffuseMap, texCoord);
    float luma = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    vec3 rgb = mix(vec3(luma), c.rgb, m_Saturation) * m_Brightness;
    gl_FragColor = vec4(rgb, c.a * m_DrawAlpha);
}
