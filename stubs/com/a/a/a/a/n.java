// Replacement for the result listener of an obfuscated weather client (com.a.a.a.a.n; the library
// is not named and no registry serves it).
package com.a.a.a.a;

public interface n {
    void gotWeatherInfo(f info);
}
