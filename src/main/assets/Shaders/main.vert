attribute vec4 aPos;
attribute vec4 aColor;
attribute vec2 aTexCoord;
uniform mat4 uMxVP;
varying vec4 vColor;
varying vec2 vTexCoord;
void main() {
    vColor = aColor;
    vTexCoord = aTexCoord;
    gl_Position = uMxVP * aPos;
}
