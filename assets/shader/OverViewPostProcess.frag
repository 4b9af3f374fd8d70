// One pass of a 9-tap Gaussian blur: horizontal below 1.0 uses the x offsets (sampleOffsets),
// otherwise the y offsets (sampleOffsetsV); each slot holds its offset in xy and its weight in x.
uniform sampler2D m_DiffuseMap;
uniform vec4 m_sampleOffsets[17];
uniform vec4 m_sampleOffsetsV[17];
uniform vec4 m_sampleWeights[17];
uniform float m_horizontal;

varying vec2 texCoord;

void main() {
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 9; i++) {
        vec2 offset = m_horizontal < 1.0 ? m_sampleOffsets[i].xy : m_sampleOffsetsV[i].xy;
        sum += texture2D(m_DiffuseMap, texCoord + offset) * m_sampleWeights[i].x;
    }
    gl_FragColor = sum;
}
