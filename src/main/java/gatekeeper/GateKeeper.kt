/*
 * Pairs a gate name with its on or off value; GateKeeperCache keys it by name.
 */
package gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean
)
