function init(hero)
{
    hero.addAttribute("FISKTAG_HEALTH", 3, 0);
    hero.addAttribute("FISKTAG_ARMOR", 0, 0);
    hero.addKeyBind("GUN_RELOAD", "fisktag.key.reload", 1);

    hero.supplyFunction("fisktag:getAbilities", {
        "abilities": [
            { "input": "GUN_RELOAD" }
        ]
    });
}
