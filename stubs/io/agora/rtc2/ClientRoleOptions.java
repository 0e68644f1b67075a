// Stand-in for the Agora voice engine (io.agora.rtc2): the options of a client-role change.
package io.agora.rtc2;

public class ClientRoleOptions {
}
