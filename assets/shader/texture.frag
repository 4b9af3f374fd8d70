// The diffuse map as it is.
uniform sampler2D m_DiffuseMap;

varying vec2 texCoord;

void main() {
    gl_FragColor = texture2D(m_DiffuseMap, texCoord);
}
