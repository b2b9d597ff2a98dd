/*
 * Stand-in for the reader's native driver (PCPS.dll, loaded by PCPS.Patrol): a small JNI library,
 * not the vendor's. The reader is the text file reader.txt in the working directory:
 *
 *   123                            first line: the reader's id
 *   crash 2026-12-01 08:30:00      a crash record
 *   1a2b3c4d 2026-12-01 08:00:00   a tag record: card number in hex, date and time
 *   clock 2026-12-12 10:00:00      written by SetDeviceTimeEx
 *
 * No file: no reader. Dates are local time. Only the natives the program calls are here.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define ARQUIVO_LEITOR "reader.txt"
#define TAM_LINHA 256

enum { ID, QUEDA, TAG, RELOGIO };

typedef struct {
	char **linhas;
	int total;
} Leitor;

static int tipoLinha(const Leitor *leitor, int i) {
	if (i == 0) return ID;
	if (strncmp(leitor->linhas[i], "crash ", 6) == 0) return QUEDA;
	if (strncmp(leitor->linhas[i], "clock ", 6) == 0) return RELOGIO;
	return TAG;
}

static void liberar(Leitor *leitor) {
	for (int i = 0; i < leitor->total; i++) free(leitor->linhas[i]);
	free(leitor->linhas);
	leitor->linhas = NULL;
	leitor->total = 0;
}

/* Lê as linhas não vazias do arquivo; devolve 0 se não conseguiu abri-lo. */
static int carregar(JNIEnv *env, jstring caminho, Leitor *leitor) {
	char linha[TAM_LINHA];
	const char *nome = (*env)->GetStringUTFChars(env, caminho, NULL);
	FILE *arquivo = fopen(nome, "r");
	(*env)->ReleaseStringUTFChars(env, caminho, nome);
	leitor->linhas = NULL;
	leitor->total = 0;
	if (arquivo == NULL) return 0;
	while (fgets(linha, sizeof linha, arquivo) != NULL) {
		linha[strcspn(linha, "\r\n")] = '\0';
		if (linha[0] == '\0') continue;
		leitor->linhas = realloc(leitor->linhas, (leitor->total + 1) * sizeof(char *));
		leitor->linhas[leitor->total++] = strdup(linha);
	}
	fclose(arquivo);
	return 1;
}

/* Regrava o arquivo sem as linhas do tipo excluido e, se houver, com a linha nova no fim. */
static jboolean gravar(JNIEnv *env, jstring caminho, Leitor *leitor, int excluido, const char *nova) {
	const char *nome = (*env)->GetStringUTFChars(env, caminho, NULL);
	FILE *arquivo = fopen(nome, "w");
	(*env)->ReleaseStringUTFChars(env, caminho, nome);
	if (arquivo == NULL) return JNI_FALSE;
	for (int i = 0; i < leitor->total; i++) {
		if (tipoLinha(leitor, i) != excluido) fprintf(arquivo, "%s\n", leitor->linhas[i]);
	}
	if (nova != NULL) fprintf(arquivo, "%s\n", nova);
	fclose(arquivo);
	return JNI_TRUE;
}

static int contar(JNIEnv *env, jstring caminho, int tipo) {
	Leitor leitor;
	int quantidade = 0;
	if (!carregar(env, caminho, &leitor)) return 0;
	for (int i = 0; i < leitor.total; i++) {
		if (tipoLinha(&leitor, i) == tipo) quantidade++;
	}
	liberar(&leitor);
	return quantidade;
}

/* Índices das linhas do tipo pedido, a partir de inicio, no máximo quantidade. */
static int selecionar(const Leitor *leitor, int tipo, int inicio, int quantidade, int *indices) {
	int encontrados = 0, n = 0;
	for (int i = 0; i < leitor->total && n < quantidade; i++) {
		if (tipoLinha(leitor, i) != tipo) continue;
		if (encontrados++ >= inicio) indices[n++] = i;
	}
	return n;
}

/* Converte "AAAA-MM-DD HH:MM:SS" (hora local) em java.util.Date. */
static jobject novaData(JNIEnv *env, const char *texto) {
	struct tm tm;
	memset(&tm, 0, sizeof tm);
	sscanf(texto, "%d-%d-%d %d:%d:%d", &tm.tm_year, &tm.tm_mon, &tm.tm_mday, &tm.tm_hour, &tm.tm_min, &tm.tm_sec);
	tm.tm_year -= 1900;
	tm.tm_mon -= 1;
	tm.tm_isdst = -1;
	jclass classe = (*env)->FindClass(env, "java/util/Date");
	jmethodID construtor = (*env)->GetMethodID(env, classe, "<init>", "(J)V");
	return (*env)->NewObject(env, classe, construtor, (jlong) mktime(&tm) * 1000);
}

JNIEXPORT jint JNICALL Java_PCPS_Patrol_EnumDevice_1USB_1V2(JNIEnv *env, jclass cls) {
	return access(ARQUIVO_LEITOR, F_OK) == 0 ? 1 : 0;
}

JNIEXPORT jstring JNICALL Java_PCPS_Patrol_GetDevicePath(JNIEnv *env, jclass cls, jint indice) {
	char caminho[4096];
	if (indice != 0 || access(ARQUIVO_LEITOR, F_OK) != 0 || getcwd(caminho, sizeof caminho - 16) == NULL) return NULL;
	strcat(caminho, "/" ARQUIVO_LEITOR);
	return (*env)->NewStringUTF(env, caminho);
}

JNIEXPORT jint JNICALL Java_PCPS_Patrol_GetDeviceID(JNIEnv *env, jclass cls, jstring caminho) {
	Leitor leitor;
	int id = -1;
	if (!carregar(env, caminho, &leitor)) return -1;
	if (leitor.total > 0) id = atoi(leitor.linhas[0]);
	liberar(&leitor);
	return id;
}

JNIEXPORT jint JNICALL Java_PCPS_Patrol_GetPatrolRecordCount(JNIEnv *env, jclass cls, jstring caminho) {
	return contar(env, caminho, TAG);
}

JNIEXPORT jint JNICALL Java_PCPS_Patrol_GetCrashRecordCount(JNIEnv *env, jclass cls, jstring caminho) {
	return contar(env, caminho, QUEDA);
}

JNIEXPORT jobjectArray JNICALL Java_PCPS_Patrol_GetCrashRecord(JNIEnv *env, jclass cls, jstring caminho, jint inicio, jint quantidade) {
	Leitor leitor;
	if (!carregar(env, caminho, &leitor)) return NULL;
	int *indices = malloc((leitor.total + 1) * sizeof(int));
	int n = selecionar(&leitor, QUEDA, inicio, quantidade, indices);
	jobjectArray registros = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/util/Date"), NULL);
	for (int i = 0; i < n; i++) {
		(*env)->SetObjectArrayElement(env, registros, i, novaData(env, leitor.linhas[indices[i]] + 6));
	}
	free(indices);
	liberar(&leitor);
	return registros;
}

JNIEXPORT jobjectArray JNICALL Java_PCPS_StickPatrol_GetPatrolRecord(JNIEnv *env, jclass cls, jstring caminho, jint inicio, jint quantidade) {
	Leitor leitor;
	if (!carregar(env, caminho, &leitor)) return NULL;
	jclass classe = (*env)->FindClass(env, "PCPS/StickPatrol$StickRecord");
	jmethodID construtor = (*env)->GetMethodID(env, classe, "<init>", "(ILjava/util/Date;)V");
	int *indices = malloc((leitor.total + 1) * sizeof(int));
	int n = selecionar(&leitor, TAG, inicio, quantidade, indices);
	jobjectArray registros = (*env)->NewObjectArray(env, n, classe, NULL);
	for (int i = 0; i < n; i++) {
		char *linha = leitor.linhas[indices[i]];
		char *data = strchr(linha, ' ');
		jint cartao = (jint) strtoul(linha, NULL, 16);
		jobject registro = (*env)->NewObject(env, classe, construtor, cartao, novaData(env, data != NULL ? data + 1 : ""));
		(*env)->SetObjectArrayElement(env, registros, i, registro);
	}
	free(indices);
	liberar(&leitor);
	return registros;
}

static jboolean limpar(JNIEnv *env, jstring caminho, int tipo) {
	Leitor leitor;
	if (!carregar(env, caminho, &leitor)) return JNI_FALSE;
	jboolean ok = gravar(env, caminho, &leitor, tipo, NULL);
	liberar(&leitor);
	return ok;
}

JNIEXPORT jboolean JNICALL Java_PCPS_Patrol_ClearPatrolRecord(JNIEnv *env, jclass cls, jstring caminho) {
	return limpar(env, caminho, TAG);
}

JNIEXPORT jboolean JNICALL Java_PCPS_Patrol_ClearCrashRecord(JNIEnv *env, jclass cls, jstring caminho) {
	return limpar(env, caminho, QUEDA);
}

JNIEXPORT jboolean JNICALL Java_PCPS_Patrol_SetDeviceTimeEx(JNIEnv *env, jclass cls, jstring caminho,
		jint ano, jint mes, jint dia, jint hora, jint minuto, jint segundo) {
	Leitor leitor;
	char relogio[TAM_LINHA];
	if (!carregar(env, caminho, &leitor)) return JNI_FALSE;
	snprintf(relogio, sizeof relogio, "clock %04d-%02d-%02d %02d:%02d:%02d", ano, mes, dia, hora, minuto, segundo);
	jboolean ok = gravar(env, caminho, &leitor, RELOGIO, relogio);
	liberar(&leitor);
	return ok;
}
