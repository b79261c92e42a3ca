package com.selvivo.heroes.common.proxy;

/**
 * The server side's proxy; ClientProxy overrides what differs on the client.
 */
public class CommonProxy
{
}
