// Stand-in for the VAP player (com.tencent.qgame.animplayer.file): the input of a play or a config read.
package com.tencent.qgame.animplayer.file;

public interface IFileContainer {
}
