function init(renderer)
{
    renderer.bindModel("fisktag:weapons/shield").texture.set("base");
    renderer.getResources().put("base", "fisktag:textures/models/weapons/weapon.png");
}

function render(renderer, entity, gl, renderType, scopeTimer, recoil, isLeftSide)
{
    // Held out to the side.
    gl.translate(0.25, 0, 0);
}
