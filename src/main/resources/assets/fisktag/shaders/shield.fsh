#version 120

// Seconds, the quad's width over its height, and how many cells fit its height.
uniform float time;
uniform float ar;
uniform float size;

varying vec2 texCoord;

void main()
{
    vec2 p = vec2(texCoord.x * ar, texCoord.y) * size;
    vec2 cell = abs(fract(p) - 0.5);
    float grid = smoothstep(0.4, 0.5, max(cell.x, cell.y));
    float wave = 0.5 + 0.5 * sin(p.y - time * 3.0);
    vec2 edge = min(texCoord, 1.0 - texCoord) * vec2(ar, 1.0) * size;
    float rim = 1.0 - smoothstep(0.0, 0.3, min(edge.x, edge.y));
    gl_FragColor = vec4(gl_Color.rgb, gl_Color.a * clamp(0.2 + 0.3 * grid * wave + 0.7 * rim, 0.0, 1.0));
}
