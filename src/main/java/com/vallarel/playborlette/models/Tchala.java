/*
 * Sugar ORM record in the tchala table that pairs a reve string with a numeros string, both stored
 * as given. The empty constructor lets Sugar create instances when it loads rows.
 */
package com.vallarel.playborlette.models;

import com.orm.SugarRecord;
import com.orm.dsl.Table;

@Table(name = "tchala")
public class Tchala extends SugarRecord {
    String reve;
    String numeros;

    public Tchala(){}

    public Tchala(String reve, String numeros) {
        this.reve = reve;
        this.numeros = numeros;
    }

    public String getReve() {
        return reve;
    }

    public void setReve(String reve) {
        this.reve = reve;
    }

    public String getNumeros() {
        return numeros;
    }

    public void setNumeros(String numeros) {
        this.numeros = numeros;
    }
}
