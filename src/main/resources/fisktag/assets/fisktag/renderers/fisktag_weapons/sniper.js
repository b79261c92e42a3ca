function init(renderer)
{
    renderer.bindModel("fisktag:weapons/gun").texture.set("base");
    renderer.getResources().put("base", "fisktag:textures/models/weapons/weapon.png");
    renderer.bindBeam(0xFF3333).constln.addBeam("rightArm", 0, 12, -8);
    renderer.bindCrosshair().gap = 1;
    renderer.bindOverlay("fisktag:textures/gui/scope.png");
}

function render(renderer, entity, gl, renderType, scopeTimer, recoil, isLeftSide)
{
    // The gun fades out as the scope comes up, leaving the view through the sight.
    renderer.opacity = 1 - scopeTimer;
    gl.translate(0, 0, recoil * 0.1);
}
