/*
 * Marker interface with no methods for an implementer to supply.
 */
package com.talvirio.common.inter;

public interface IEvaluateListener {
}
