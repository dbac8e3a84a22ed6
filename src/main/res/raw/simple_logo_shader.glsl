// Placeholder fragment shader: samples the texture at the interpolated coordinate.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform int uFrameCounter;
void main() {
    vec4 color = texture2D(uTexture, vTextureCoord);
    gl_FragColor = color;
}
