/*
 * dispositivos holds one switch's IP text, display name and UDP port, read and written directly by
 * MainActivity.
 */
package com.solratro.uwifree8ch;

public class dispositivos {
    public String ip;
    public String nombre;
    public int puerto;

    public dispositivos () { }

    // Constructor con parámetros
    public dispositivos (String ip, String nombre, int puerto) {
        this.ip = ip;
        this.nombre = nombre;
        this.puerto = puerto;
    }
}
