/*
 * Three choices for the sender annotation; the annotation's default is ANY.
 */
package me.mylogo.prisonautominer.command;

public enum SenderType
{
    PLAYER_ONLY,
    CONSOLE_ONLY,
    ANY
}
