// Placeholder fragment shader: samples the texture at the interpolated coordinate.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform float uHeight;
uniform mat4 uPostRotation;
uniform mat4 uPreRotation;
uniform mat4 uRotMat;
uniform float uWidth;
void main() {
    vec4 color = texture2D(uTexture, vTextureCoord);
    gl_FragColor = color;
}
