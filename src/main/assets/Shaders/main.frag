precision mediump float;
uniform sampler2D uTexture;
uniform float useTex;
uniform float uTime;
uniform float ufParam1;
uniform float ufParam2;
varying vec4 vColor;
varying vec2 vTexCoord;
void main() {
    if (useTex > 0.5) {
        gl_FragColor = texture2D(uTexture, vTexCoord) * vColor;
    } else {
        gl_FragColor = vColor;
    }
}
