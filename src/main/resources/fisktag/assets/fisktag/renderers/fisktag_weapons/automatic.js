function init(renderer)
{
    renderer.bindModel("fisktag:weapons/gun").texture.set("base");
    renderer.getResources().put("base", "fisktag:textures/models/weapons/weapon.png");
    renderer.bindBeam(0x33CCFF).constln.addBeam("rightArm", 0, 12, -8);
    renderer.bindCrosshair();
}

function render(renderer, entity, gl, renderType, scopeTimer, recoil, isLeftSide)
{
    // Kicks back with the recoil.
    gl.translate(0, 0, recoil * 0.1);
}
