package com.melterio.launcher;

public final class R {}
