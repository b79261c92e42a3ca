/*
 * Declares the mod's network channel and registers every message type the game sends between
 * server and client. Constructing the single wrapper registers each message class with the
 * direction it travels; nearly all carry match, HUD or world state from the server to clients. The
 * scoreboard View and class selection messages go the other way. The instance is created only
 * through registerPackets and is then kept in the static field for senders to use.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.heroes.common.network.FiskNetworkWrapper;

import cpw.mods.fml.relauncher.Side;

public class FTNetworkManager extends FiskNetworkWrapper
{
    /**
     * Holds the only wrapper instance. It stays null until registerPackets has run, so any send
     * attempted before then has no channel to use.
     */
    public static FTNetworkManager wrapper;
    
    private FTNetworkManager()
    {
        // Names the channel, then registers each message in turn; every registration happens
        // inside this constructor, so nothing can be sent before construction finishes.
        super("fisktag");
        this.registerMessage(MessageReloadChunks.class, Side.CLIENT);
        this.registerMessage(MessageSyncBiomes.class, Side.CLIENT);
        this.registerMessage(MessageSyncHealth.class, Side.CLIENT);
        this.registerMessage(MessageOverlayMessage.class, Side.CLIENT);
        this.registerMessage(MessageSyncMatchInfo.class, Side.CLIENT);
        this.registerMessage(MessageSyncEliminations.class, Side.CLIENT);
        this.registerMessage(MessageSyncPlayerState.class, Side.CLIENT);
        this.registerMessage(MessageSyncExperience.class, Side.CLIENT);
        this.registerMessage(MessageSetConfiguration.class, Side.CLIENT);
        this.registerMessage(MessageDeathMessage.class, Side.CLIENT);
        this.registerMessage(MessageScoreEvent.class, Side.CLIENT);
        this.registerMessage(MessageRoundStart.class, Side.CLIENT);
        this.registerMessage(MessageLaserImpact.class, Side.CLIENT);
        this.registerMessage(MessageShuffleAlert.class, Side.CLIENT);
        this.registerMessage(MessageLoadoutOverride.class, Side.CLIENT);
        this.registerMessage(MessageBounty.class, Side.CLIENT);
        
        // Apart from the scoreboard View further down, this is the only message marked for the
        // server side: the client reports a chosen class.
        this.registerMessage(MessageSelectClass.class, Side.SERVER);
        // Registered through the overload without a side argument, unlike every other message
        // here, so which side handles it is left to the wrapper's default.
        this.registerMessage(MessageSelectWeapon.class);
        
        this.registerMessage(MessageFTSession.Enable.class, Side.CLIENT);
        this.registerMessage(MessageFTSession.SyncGame.class, Side.CLIENT);
        this.registerMessage(MessageFTSession.StopGame.class, Side.CLIENT);
        
        this.registerMessage(MessageControlPoint.StartWatching.class, Side.CLIENT);
        this.registerMessage(MessageControlPoint.StopWatching.class, Side.CLIENT);
        this.registerMessage(MessageControlPoint.SyncBalance.class, Side.CLIENT);
        this.registerMessage(MessageControlPoint.SyncProgress.class, Side.CLIENT);
        this.registerMessage(MessageControlPoint.Capture.class, Side.CLIENT);
        this.registerMessage(MessageShieldCreate.class, Side.CLIENT);
        this.registerMessage(MessageShieldBarrier.Destroy.class, Side.CLIENT);
        this.registerMessage(MessageShieldBarrier.SyncHealth.class, Side.CLIENT);
        
        this.registerMessage(MessageFTScoreboard.View.class, Side.SERVER);
        this.registerMessage(MessageFTScoreboard.Sync.class, Side.CLIENT);
        this.registerMessage(MessageJoinData.class, Side.CLIENT);
    }
    
    /**
     * Must be called once during setup. Calling it again builds a fresh wrapper, runs every
     * registration again and replaces the stored instance.
     */
    public static void registerPackets()
    {
        FTNetworkManager.wrapper = new FTNetworkManager();
    }
}
