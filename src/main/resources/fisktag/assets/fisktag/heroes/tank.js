function init(hero)
{
    hero.addAttribute("FISKTAG_HEALTH", 4, 0);
    hero.addAttribute("FISKTAG_ARMOR", 2, 0);
    hero.addPowers("fisktag:shield");
    hero.addKeyBind("GUN_RELOAD", "fisktag.key.reload", 1);

    // The shield is placed with an empty hand, so the wheel may pick the second hotbar slot.
    hero.supplyFunction("fisktagScroll", true);
    hero.supplyFunction("fisktag:getAbilities", {
        "abilities": [
            { "input": "GUN_RELOAD" },
            {
                "input": { "key": "key.use", "name": "fisktag.ability.shield" },
                "cooldownData": { "cooldown": "FISKTAG_SHIELD" }
            }
        ]
    });
}
