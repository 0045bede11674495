package com.amazon.comppai.utils.arch

/**
 * A token meant to be issued by [claim] as a one-time use capability.  When issued, tokens can only be used once. Note
 * that this token does not have any semantic meaning, but is only meant to be passed around and managed by code requiring
 * a one-time use capability.
 */
class SingleUseToken : DedupeGate<Any>(Any())
