#version 120

uniform sampler2D tex;

varying vec2 texCoord;

// The current colour, where the texture is not see-through.
void main()
{
    gl_FragColor = vec4(gl_Color.rgb, gl_Color.a * texture2D(tex, texCoord).a);
}
