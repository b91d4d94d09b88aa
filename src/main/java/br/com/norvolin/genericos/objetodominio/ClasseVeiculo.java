/*
 * Vehicle id and plate. Gson uses the field names, so the JSON key is id_veiculo even though the
 * accessors are spelled getId_Veiculo and setId_Veiculo.
 */
package br.com.norvolin.genericos.objetodominio;

import java.io.Serializable;

/**
 * A member's vehicle.
 */
public class ClasseVeiculo implements Serializable {

    private int id_veiculo;
    private String placa;

    public int getId_Veiculo() {
        return id_veiculo;
    }

    public void setId_Veiculo(int id_veiculo) {
        this.id_veiculo = id_veiculo;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }
}
