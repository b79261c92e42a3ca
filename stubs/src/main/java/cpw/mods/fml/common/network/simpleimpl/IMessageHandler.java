/* Stand-in for the loader's network message handler: the loader can't be had here. */
package cpw.mods.fml.common.network.simpleimpl;

public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage>
{
    /** Handles the message; a reply that is not null goes back to the sender. */
    REPLY onMessage(REQ message, MessageContext ctx);
}
