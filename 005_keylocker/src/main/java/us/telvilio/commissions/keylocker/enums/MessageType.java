/*
 * Tells Lang whether a message is a single string or a list.
 */
package us.telvilio.commissions.keylocker.enums;

public enum MessageType
{
    NORMAL, LONG;
}
