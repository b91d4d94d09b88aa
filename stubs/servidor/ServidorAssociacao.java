// STAND-IN for the association's server and its CEP lookup (see README): not the real server.
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the association's server and its CEP lookup, which can't be had here: a small
 * working HTTP server on loopback. It keeps the members of stubs/associados.json in memory, checks
 * login and senha on every call, applies data and password changes, keeps the proof-of-address
 * image as a member's document, stores avatars and serves them and the documents back at the URLs
 * it returns, and answers CEPs from the file's small table. Started by the tests, or by hand:
 * {@code mvn -q test-compile exec:java -Dexec.mainClass=servidor.ServidorAssociacao -Dexec.classpathScope=test}.
 */
public class ServidorAssociacao {

    private static final String DADOS = "stubs/associados.json";

    private final HttpServer servidor;
    private final JsonObject dados;
    private final Map<String, byte[]> arquivos = new HashMap<>();
    private final String endereco;
    private int uploads;

    private ServidorAssociacao(int porta) throws IOException {
        dados = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DADOS)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement membro : dados.getAsJsonArray("Associados")) {
            for (JsonElement documento : membro.getAsJsonObject().getAsJsonArray("Documentos")) {
                JsonObject doc = documento.getAsJsonObject();
                guardarDocumento(membro.getAsJsonObject(), doc.get("Nome").getAsString(), doc.get("Base64").getAsString());
            }
        }
        endereco = "http://localhost:" + porta;
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    public static ServidorAssociacao iniciar(int porta) throws IOException {
        return new ServidorAssociacao(porta);
    }

    public void parar() {
        servidor.stop(0);
    }

    public static void main(String[] args) throws IOException {
        iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Servidor da associação (stand-in) em http://localhost:" + (args.length > 0 ? args[0] : "8089") + "/");
    }

    private synchronized void atender(HttpExchange troca) throws IOException {
        String caminho = troca.getRequestURI().getPath();
        if (!"POST".equals(troca.getRequestMethod())) {
            if (caminho.startsWith("/cep/") && dados.getAsJsonObject("Ceps").has(caminho.substring(5))) {
                responder(troca, 200, "application/json", dados.getAsJsonObject("Ceps").get(caminho.substring(5)).toString().getBytes(StandardCharsets.UTF_8));
            } else if (arquivos.containsKey(caminho)) {
                responder(troca, 200, "application/octet-stream", arquivos.get(caminho));
            } else {
                responder(troca, 404, "text/plain", (caminho.startsWith("/cep/") ? "CEP não encontrado" : "Arquivo não encontrado").getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        JsonObject pedido = JsonParser.parseString(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject membro = autenticar(pedido);
        JsonObject resposta = new JsonObject();
        resposta.addProperty("Sucesso", membro != null);
        if (membro == null) {
            resposta.addProperty("RetornoErro", "Login ou senha inválidos.");
        } else if (caminho.equals("/associado/consultar")) {
            resposta.add("Associado", membro.get("Associado"));
            resposta.add("ListaVeiculos", membro.get("ListaVeiculos"));
            resposta.add("CodigoAssociacao", membro.get("CodigoAssociacao"));
            JsonObject autenticacaoExtra = new JsonObject();
            autenticacaoExtra.addProperty("token", UUID.randomUUID().toString());
            resposta.add("Autenticacao_extra", autenticacaoExtra);
        } else if (caminho.equals("/associado/alterar")) {
            alterarDados(membro, pedido);
        } else if (caminho.equals("/associado/senha")) {
            String novaSenha = texto(pedido, "novaSenha");
            if (novaSenha.isEmpty()) {
                resposta.addProperty("Sucesso", false);
                resposta.addProperty("RetornoErro", "Informe a nova senha.");
            } else {
                membro.addProperty("Senha", novaSenha);
            }
        } else if (caminho.equals("/associado/avatar")) {
            String url = "/avatar/" + membro.get("Login").getAsString() + "-" + (++uploads) + ".jpg";
            arquivos.put(url, Base64.getMimeDecoder().decode(texto(pedido, "imagemBase64")));
            membro.getAsJsonObject("Associado").addProperty("urlAvatar", endereco + url);
            resposta.addProperty("UrlAvatar", endereco + url);
        } else if (caminho.equals("/associado/documentos")) {
            JsonArray documentos = new JsonArray();
            for (JsonElement documento : membro.getAsJsonArray("Documentos")) {
                JsonObject item = new JsonObject();
                item.add("Nome", documento.getAsJsonObject().get("Nome"));
                item.addProperty("Url", endereco + caminhoDocumento(membro, documento.getAsJsonObject().get("Nome").getAsString()));
                documentos.add(item);
            }
            resposta.add("Documentos", documentos);
        } else {
            responder(troca, 404, "text/plain", "Rota desconhecida".getBytes(StandardCharsets.UTF_8));
            return;
        }
        responder(troca, 200, "application/json", new Gson().toJson(resposta).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject autenticar(JsonObject pedido) {
        for (JsonElement membro : dados.getAsJsonArray("Associados")) {
            JsonObject candidato = membro.getAsJsonObject();
            if (candidato.get("Login").getAsString().equals(texto(pedido, "login"))
                    && candidato.get("Senha").getAsString().equals(texto(pedido, "senha"))) {
                return candidato;
            }
        }
        return null;
    }

    /** Phones come as "(31)987654321": the first two digits are the DDD. */
    private void alterarDados(JsonObject membro, JsonObject pedido) {
        JsonObject associado = membro.getAsJsonObject("Associado");
        String telefone = texto(pedido, "telefone").replaceAll("[^0-9]", "");
        String celular = texto(pedido, "celular").replaceAll("[^0-9]", "");
        associado.addProperty("ddd", telefone.substring(0, Math.min(2, telefone.length())));
        associado.addProperty("telefone", telefone.substring(Math.min(2, telefone.length())));
        associado.addProperty("ddd_celular", celular.substring(0, Math.min(2, celular.length())));
        associado.addProperty("telefone_celular", celular.substring(Math.min(2, celular.length())));
        for (String campo : new String[]{"email", "cep", "logradouro", "numero", "complemento", "bairro", "cidade"}) {
            associado.addProperty(campo, texto(pedido, campo));
        }
        String comprovante = texto(pedido, "imagemDocumento").trim();
        if (!comprovante.isEmpty()) {
            String nome = "comprovante_residencia_" + (++uploads) + ".jpg";
            JsonObject documento = new JsonObject();
            documento.addProperty("Nome", nome);
            membro.getAsJsonArray("Documentos").add(documento);
            guardarDocumento(membro, nome, comprovante);
        }
    }

    private void guardarDocumento(JsonObject membro, String nome, String base64) {
        arquivos.put(caminhoDocumento(membro, nome), Base64.getMimeDecoder().decode(base64));
    }

    private static String caminhoDocumento(JsonObject membro, String nome) {
        return "/documentos/" + membro.get("Login").getAsString() + "/" + nome;
    }

    private static String texto(JsonObject objeto, String campo) {
        return objeto.has(campo) && !objeto.get(campo).isJsonNull() ? objeto.get(campo).getAsString() : "";
    }

    private static void responder(HttpExchange troca, int status, String tipo, byte[] corpo) throws IOException {
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(status, corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }
}
