package com.talvirio.common.inter;

/**
 * The ad-attribution platforms a LogCore can report to.
 */
public enum LogMethod {
    TOUTIAO, GDTACTION, MONITOR, AIQILIN, UCGISM, TAPTAP
}
