/* Stand-in for the Xiaomi push SDK's connection handler type, which k.java only stores. */
package com.xiaomi.smack;

public class m_2 {
}
