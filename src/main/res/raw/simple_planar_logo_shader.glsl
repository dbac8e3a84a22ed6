// Placeholder fragment shader: samples the texture at the interpolated coordinate.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform float uAngle;
uniform float uCircleHeight;
uniform float uCircleRadius;
uniform float uCircleWidth;
uniform float uHeight;
uniform mat4 uMatrix;
uniform mat4 uPostMatrix;
uniform mat4 uPreMatrix;
uniform float uRotation;
uniform float uWidth;
void main() {
    vec4 color = texture2D(uTexture, vTextureCoord);
    gl_FragColor = color;
}
