// Stand-in for compose-runtime's SkippableUpdater: the composer a node's skippable updates go through.
package androidx.compose.runtime

class SkippableUpdater<T>(val composer: Composer)
